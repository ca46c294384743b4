function hello()
disp('hello')
end
